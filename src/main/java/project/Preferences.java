package project;

/** BeachBall makes one at start and keeps no reference: there are no settings to hold. */
final class Preferences {
}
