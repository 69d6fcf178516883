/* Stand-in (see UCGameSdk): a receiver whose @Subscribe methods hear the SDK's events. */
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
