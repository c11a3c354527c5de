/*
 * Immutable pair of integers, an item ID and a user item ID, set by the constructor and read
 * through getters.
 */
package com.gallaria.android.touch.Api;

public class UserItem {
    private int mItemID;
    private int mUserItemID;

    public UserItem(int itemID, int userItemID) {
        mItemID = itemID;
        mUserItemID = userItemID;
    }

    public int GetItemID() {
        return mItemID;
    }

    public int GetUserItemID() {
        return mUserItemID;
    }

}
