/* Stand-in backend: what Mine lists across the areas: the user's collections and reviews. */
package backend;

class MineRoutes {

    static void register(final BackendServer s) {
    }
}
