package com.aldenex.inapppurchase;

public class InApppurchaseUtils
{
    public static int convertResponseCodeToErrorCode(int responseCode){
        int errorCode = -1;
        switch (responseCode) {
            case -3 : //SERVICE_TIMEOUT
                errorCode = 1103;
                break;
            case -2 : //FEATURE_NOT_SUPPORTED
                errorCode = 1002;
                break;
            case -1 : //SERVICE_DISCONNECTED
                errorCode = 1101;
                break;
            case 0 : //OK
                errorCode = 0;
                break;
            case 1 : //USER_CANCELED
                errorCode = 1401;
                break;
            case 2 : //SERVICE_UNAVAILABLE
                errorCode = 1102;
                break;
            case 3 : //BILLING_UNAVAILABLE
                errorCode = 1001;
                break;
            case 4 : //ITEM_UNAVAILABLE
                errorCode = 1201;
                break;
            case 5 : //DEVELOPER_ERROR
                errorCode = 1501;
                break;
            case 6 : //ERROR
                errorCode = 1601;
                break;
            case 7 : //ITEM_ALREADY_OWNED
                errorCode = 1203;
                break;
            case 8 : //ITEM_NOT_OWNED
                errorCode = 1202;
                break;
            default:
                errorCode = -1;
                break;
        }
        return errorCode;
    }

    public static String getErrorCodeMsg(int errorCode) {
        final String unknownError = "Unknown error";

        switch (errorCode) {
            case 1103:
                return "The request has reached the maximum timeout before Google Play responds.";
            case 1002:
                return "Requested feature is not supported by Play Store on the current device.";
            case 1101:
                return "Play Store service is not connected now - potentially transient state.";
            case 0:
                return "Success";
            case 1401:
                return "User pressed back or canceled a dialog.";
            case 1102:
                return "Network connection is down.";
            case 1001:
                return "Billing API version is not supported for the type requested.";
            case 1201:
                return "Requested product is not available for purchase.";
            case 1501:
                return "Invalid arguments provided to the API.";
            case 1601:
                return "Fatal error during the API action.";
            case 1203:
                return "Failure to purchase since item is already owned.";
            case 1202:
                return "Failure to consume since item is not owned.";
            case 1204:
                return "Product has already rewarded.";
            case 1301:
                return "Launch flow failed";
            default:
                return unknownError;
        }
    }
}
