/*
 * Carries a preview button's int flag back to the plugin.
 */
package com.example.fdx_tencent_x5;

interface MyCallback{
    void onCallback(int flag);
}
