/*
 * Stand-in routes of my profile (the profile host).
 */
package standin;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
