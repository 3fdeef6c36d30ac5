/* Stand-in backend: group posts and headlines (circle/circle/…, circle/headline/…). */
package backend;

class CircleRoutes {

    static void register(final BackendServer s) {
    }
}
