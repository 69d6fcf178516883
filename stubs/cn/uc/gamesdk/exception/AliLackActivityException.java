/* Stand-in (see UCGameSdk): thrown when a call has no Activity. */
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
}
