/* Stand-in for Mob's OnekeyShare share panel: its themes (see OnekeyShare). */
package onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
