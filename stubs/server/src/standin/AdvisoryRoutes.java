/*
 * Stand-in routes of advisories and the agri library.
 */
package standin;

final class AdvisoryRoutes {
    private AdvisoryRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
