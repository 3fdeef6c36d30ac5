/* Stand-in backend: the wallet and the payment service behind it (personal/wallet/…). */
package backend;

class WalletRoutes {

    static void register(final BackendServer s) {
    }
}
