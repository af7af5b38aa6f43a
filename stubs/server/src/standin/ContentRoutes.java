/*
 * Stand-in routes of news, jobs and videos (with the YouTube Data API).
 */
package standin;

final class ContentRoutes {
    private ContentRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
