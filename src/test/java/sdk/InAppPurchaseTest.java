/*
 * Checks the purchase path from SdkActivity through BillingClient and back to Unity: product
 * details, reissue of purchases the store already owns, consumables, non-consumables,
 * subscriptions and failure codes. Each test first resets the four purchase singletons through
 * their instance fields, turns paying off and clears the messages. start then adds one product and
 * waits for its details. BillingClient answers every call on the main looper, so idle() has to run
 * before any result can be checked.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldenex.inapppurchase.InAppPurchaseConnecter;
import com.aldenex.inapppurchase.InAppPurchaseManager;
import com.aldenex.inapppurchase.InAppPurchaseObserver;
import com.aldenex.inapppurchase.StoreDataManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Each test buys its own product ids: the billing stand-in's store lasts the whole run. */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {
    /**
     * Every message sent to Unity begins with this receiver name, followed by the method and its
     * argument.
     */
    private static final String U = "CrossPlatformHelper.";

    /** A new process: fresh purchase singletons, an unpaid store, no messages. */
    @Before
    public void fresh() {
        // Writing new instances here keeps products and purchases from an earlier test out of the
        // singletons.
        InAppPurchaseManager.instance = new InAppPurchaseManager();
        InAppPurchaseConnecter.instance = new InAppPurchaseConnecter();
        InAppPurchaseObserver.instance = new InAppPurchaseObserver();
        StoreDataManager.instance = new StoreDataManager();
        BillingClient.setPaying(false);
        UnityPlayer.messages.clear();
    }

    /**
     * Builds the addProductJson payload for one product; json("gold", 0) gives
     * {"products":[{"productId":"gold","productType":0}]}. The tests use 0 for a consumable, 1 for
     * a non-consumable and 2 for a subscription.
     */
    private static String json(String id, int type) {
        return "{\"products\":[{\"productId\":\"" + id + "\",\"productType\":" + type + "}]}";
    }

    private static void idle() {
        // Runs every task queued on the main looper, which is where BillingClient posts its
        // answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches, adds the product, lets its details come back, then clears the messages. */
    private static SdkActivity start(String id, int type) {
        SdkActivity sdk = UnityHost.launch();
        sdk.addProductJson(json(id, type));
        idle();
        // Details come back as the first message after adding. Checking it here means every test
        // starts from a product the store has answered for.
        assertEquals(U + "OnQueryProductDetailSuccess({\"productDetails\":[{\"id\":\"" + id + "\",\"productType\":" + type + "}]})",
                UnityPlayer.messages.get(0));
        UnityPlayer.messages.clear();
        return sdk;
    }

    @Test
    public void detailsSentThenOwnedPurchaseReissued() {
        SdkActivity sdk = start("gold", 0);
        // Paid on another device: the store owns it, this app never heard of it.
        BillingClient.setPaying(true);
        // Buys gold through a separate client whose listener ignores the result, so the purchase
        // reaches the shared store but never reaches SdkActivity.
        BillingFlowParams.ProductDetailsParams gold = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(StoreDataManager.getInstance().getProductDetails("gold")).build();
        BillingClient.newBuilder(sdk).setListener((result, purchases) -> { }).build()
                .launchBillingFlow(sdk, BillingFlowParams.newBuilder().setProductDetailsParamsList(List.of(gold)).build());
        // Adding a product queries details for the whole list again and, as the expected messages
        // show, also looks at owned purchases, which brings gold back as a reissue.
        sdk.addProductJson(json("silver", 1));
        idle();
        assertEquals(List.of(U + "OnQueryProductDetailSuccess({\"productDetails\":[{\"id\":\"gold\",\"productType\":0},{\"id\":\"silver\",\"productType\":1}]})",
                U + "OnReissueProduct(gold)"), UnityPlayer.messages);
    }

    @Test
    public void paidConsumableIssuedOnceItsTokenAgainIs1204() {
        SdkActivity sdk = start("coins", 0);
        BillingClient.setPaying(true);
        // There is no idle here, so the purchase answer stays queued and no consumption has yet
        // taken the token out of the owned list.
        sdk.purchase("coins");
        // The owned purchases, queried before the consumption, hold the same token.
        InAppPurchaseManager.getInstance().queryPurchasesAsync();
        // A single idle delivers both answers: coins is issued once, and the same token seen again
        // in the owned list is refused with 1204.
        idle();
        assertEquals(List.of(U + "OnPurchaseSuccess(coins)",
                U + "OnPurchaseFailed({\"productId\":\"coins\",\"errorCode\":1204,\"errorMsg\":\"Product has already rewarded.\"})"),
                UnityPlayer.messages);
    }

    @Test
    public void nonConsumableAcknowledgedOnceThenRestored() {
        SdkActivity sdk = start("noads", 1);
        BillingClient.setPaying(true);
        sdk.purchase("noads");
        idle();
        // Once the acknowledgement has finished, the owned query sends nothing, so the
        // acknowledged purchase is not issued a second time.
        InAppPurchaseManager.getInstance().queryPurchasesAsync();
        idle();
        // restore reports each non-consumable bought before and then sends the full list of
        // restored ids.
        sdk.restore();
        idle();
        assertEquals(List.of(U + "OnPurchaseSuccess(noads)", U + "OnProductRestored(noads)",
                U + "OnProductRestoredCompleted([\"noads\"])"), UnityPlayer.messages);
    }

    @Test
    public void subscriptionKeptWithDaysLeft() {
        SdkActivity sdk = start("vip", 2);
        // Before it is bought, the subscription reads as neither purchased nor available, with 0
        // days left.
        assertFalse(sdk.isPurchasedProduct("vip") || sdk.isAutoSubscriptionAvailable("vip"));
        assertEquals(0, sdk.getLeftAutoSubscriptionAvailableDay("vip"));
        BillingClient.setPaying(true);
        sdk.purchase("vip");
        idle();
        assertTrue(sdk.isPurchasedProduct("vip") && sdk.isAutoSubscriptionAvailable("vip"));
        int days = sdk.getLeftAutoSubscriptionAvailableDay("vip");
        assertTrue(days + " days", days >= 27 && days <= 31); // a month, "P1M", from now
    }

    @Test
    public void failuresCarryTheirMappedCodes() {
        SdkActivity sdk = start("gem", 0);
        // An id that was never added fails with 1201 before any billing flow starts.
        sdk.purchase("nothing");
        sdk.purchase("gem"); // the store stays unpaid
        idle();
        // A new process, its activity created without idling: the billing setup has not answered.
        InAppPurchaseConnecter.instance = new InAppPurchaseConnecter();
        // The billing setup answer is still queued, so the connecter has not yet connected and the
        // purchase fails with 1101.
        Robolectric.buildActivity(SdkActivity.class).create().get().purchase("gem");
        assertEquals(List.of(
                U + "OnPurchaseFailed({\"productId\":\"nothing\",\"errorCode\":1201,\"errorMsg\":\"Requested product is not available for purchase.\"})",
                U + "OnPurchaseFailed({\"productId\":\"\",\"errorCode\":1401,\"errorMsg\":\"User pressed back or canceled a dialog.\"})",
                U + "OnPurchaseFailed({\"productId\":\"gem\",\"errorCode\":1101,\"errorMsg\":\"Play Store service is not connected now - potentially transient state.\"})"),
                UnityPlayer.messages);
    }
}
