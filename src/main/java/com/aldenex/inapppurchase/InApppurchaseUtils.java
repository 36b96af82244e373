/*
 * Translates Play Billing response codes into the library's own InAppPurchaseErrorCode values and
 * gives each error code a readable message. The observer and StoreDataManager call these when
 * building InAppPurchaseError objects. The two methods are used code first, then message, e.g.
 * response 7 becomes ITEM_ALREADY_OWNED, which then reads "Failure to purchase since item is
 * already owned."
 */
package com.aldenex.inapppurchase;

public class InApppurchaseUtils
{
    /**
     * Maps each billing response code from -3 to 8 one to one; any other value, e.g. 12, falls to
     * UNKNOWN, the same value the variable starts with. Response 0 maps to OK, and the callers
     * shown only call this after finding a non-OK result.
     */
    public static int convertResponseCodeToErrorCode(int responseCode){
        int errorCode = InAppPurchaseErrorCode.UNKNOWN;
        switch (responseCode) {
            case -3 : //SERVICE_TIMEOUT
                errorCode = InAppPurchaseErrorCode.SERVICE_TIMEOUT;
                break;
            case -2 : //FEATURE_NOT_SUPPORTED
                errorCode = InAppPurchaseErrorCode.FEATURE_NOT_SUPPORTED;
                break;
            case -1 : //SERVICE_DISCONNECTED
                errorCode = InAppPurchaseErrorCode.SERVICE_DISCONNECTED;
                break;
            case 0 : //OK
                errorCode = InAppPurchaseErrorCode.OK;
                break;
            case 1 : //USER_CANCELED
                errorCode = InAppPurchaseErrorCode.USER_CANCELED;
                break;
            case 2 : //SERVICE_UNAVAILABLE
                errorCode = InAppPurchaseErrorCode.SERVICE_UNAVAILABLE;
                break;
            case 3 : //BILLING_UNAVAILABLE
                errorCode = InAppPurchaseErrorCode.BILLING_UNAVAILABLE;
                break;
            case 4 : //ITEM_UNAVAILABLE
                errorCode = InAppPurchaseErrorCode.ITEM_UNAVAILABLE;
                break;
            case 5 : //DEVELOPER_ERROR
                errorCode = InAppPurchaseErrorCode.DEVELOPER_ERROR;
                break;
            case 6 : //ERROR
                errorCode = InAppPurchaseErrorCode.ERROR;
                break;
            case 7 : //ITEM_ALREADY_OWNED
                errorCode = InAppPurchaseErrorCode.ITEM_ALREADY_OWNED;
                break;
            case 8 : //ITEM_NOT_OWNED
                errorCode = InAppPurchaseErrorCode.ITEM_NOT_OWNED;
                break;
            default:
                errorCode = InAppPurchaseErrorCode.UNKNOWN;
                break;
        }
        return errorCode;
    }

    /**
     * Returns a fixed English message for an InAppPurchaseErrorCode value; codes without a case,
     * including UNKNOWN, get "Unknown error".
     */
    public static String getErrorCodeMsg(int errorCode) {
        final String unknownError = "Unknown error";

        switch (errorCode) {
            case InAppPurchaseErrorCode.SERVICE_TIMEOUT:
                return "The request has reached the maximum timeout before Google Play responds.";
            case InAppPurchaseErrorCode.FEATURE_NOT_SUPPORTED:
                return "Requested feature is not supported by Play Store on the current device.";
            case InAppPurchaseErrorCode.SERVICE_DISCONNECTED:
                return "Play Store service is not connected now - potentially transient state.";
            case InAppPurchaseErrorCode.OK:
                return "Success";
            case InAppPurchaseErrorCode.USER_CANCELED:
                return "User pressed back or canceled a dialog.";
            case InAppPurchaseErrorCode.SERVICE_UNAVAILABLE:
                return "Network connection is down.";
            case InAppPurchaseErrorCode.BILLING_UNAVAILABLE:
                return "Billing API version is not supported for the type requested.";
            case InAppPurchaseErrorCode.ITEM_UNAVAILABLE:
                return "Requested product is not available for purchase.";
            case InAppPurchaseErrorCode.DEVELOPER_ERROR:
                return "Invalid arguments provided to the API.";
            case InAppPurchaseErrorCode.ERROR:
                return "Fatal error during the API action.";
            case InAppPurchaseErrorCode.ITEM_ALREADY_OWNED:
                return "Failure to purchase since item is already owned.";
            case InAppPurchaseErrorCode.ITEM_NOT_OWNED:
                return "Failure to consume since item is not owned.";
            // ITEM_ALREADY_REWARDED and LAUNCH_FLOW_FAIL are never produced by
            // convertResponseCodeToErrorCode, so these messages are reached only when a caller
            // passes those codes directly.
            case InAppPurchaseErrorCode.ITEM_ALREADY_REWARDED:
                return "Product has already rewarded.";
            case InAppPurchaseErrorCode.LAUNCH_FLOW_FAIL:
                return "Launch flow failed";
            default:
                return unknownError;
        }
    }
}
