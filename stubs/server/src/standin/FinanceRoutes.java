/*
 * Stand-in routes of gold, loan and insurance.
 */
package standin;

final class FinanceRoutes {
    private FinanceRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
