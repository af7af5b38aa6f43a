/*
 * The stand-in server's routes, one class per area of the app; each registers its paths here.
 */
package standin;

final class Routes {
    private Routes() {
    }

    static void registerAll(StandInServer server) {
        ShellRoutes.register(server);
        WeatherRoutes.register(server);
        MandiRoutes.register(server);
        AdvisoryRoutes.register(server);
        ExpertRoutes.register(server);
        ProfileRoutes.register(server);
        BusinessRoutes.register(server);
        ChatRoutes.register(server);
        ContentRoutes.register(server);
        FinanceRoutes.register(server);
    }
}
