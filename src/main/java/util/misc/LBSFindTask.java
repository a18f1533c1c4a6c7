/*
 * Looks up an address for a coordinate. DoTask sends lat and lng as query parameters in a GET
 * request and keeps the request id, which CancelTask cancels and then resets to zero.
 */
package util.misc;

import solviza.data.Common;

import util.network.APIManager;

public class LBSFindTask extends AttachmentUploadTask {

    public double lat;

    public double lng;

    int requestId;

    @Override
    public void CancelTask() {
        APIManager.CancelSpecific(requestId);
        requestId = 0;
    }

    @Override
    public int DoTask() {
        requestId = Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(
                "/lbs/address.json?&auth_token=&lat="
                        + lat + "&lng=" + lng,
                new LBSFindListener(this),
                null,
                0);
        return requestId;
    }
}
