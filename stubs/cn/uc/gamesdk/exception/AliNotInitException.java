/* Stand-in (see UCGameSdk): thrown when a call comes before initSdk. */
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {
}
