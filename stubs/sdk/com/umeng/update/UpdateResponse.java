/*
 * Stand-in for the Umeng update SDK, which no registry serves, written from this app's callers:
 * the description of an available update. No update server exists here, so none is ever made;
 * the app only hands it on to UmengUpdateAgent.showUpdateDialog.
 */
package com.umeng.update;

public class UpdateResponse {
}
