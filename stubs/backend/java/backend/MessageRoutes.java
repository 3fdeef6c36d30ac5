/* Stand-in backend: notifications and notices (message/inform/…, personal/main/…). */
package backend;

class MessageRoutes {

    static void register(final BackendServer s) {
    }
}
