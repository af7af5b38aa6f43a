/*
 * Stand-in routes of buy and sell.
 */
package standin;

final class BusinessRoutes {
    private BusinessRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
