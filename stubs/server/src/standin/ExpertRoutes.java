/*
 * Stand-in routes of ask the expert.
 */
package standin;

final class ExpertRoutes {
    private ExpertRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
