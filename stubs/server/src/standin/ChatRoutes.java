/*
 * Stand-in routes of chat.
 */
package standin;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
