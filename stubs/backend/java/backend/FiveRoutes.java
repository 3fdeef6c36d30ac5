/* Stand-in backend: classifieds: the home feed's items, their details, comments, wants, collections, reports and publishing (magor/five/…, newpersonal/personal/list). */
package backend;

class FiveRoutes {

    static void register(final BackendServer s) {
    }
}
