/*
 * Stand-in routes of mandi prices.
 */
package standin;

final class MandiRoutes {
    private MandiRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
