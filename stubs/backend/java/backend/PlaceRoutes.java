/* Stand-in backend: food, travel and discounts (delicacy/food/…, newtravel/travel/…, newprivilege/privilege/…). */
package backend;

class PlaceRoutes {

    static void register(final BackendServer s) {
    }
}
