package app.sytetec.retrofit.model;

/**
 * Answer of the calls whose callers read only the outcome (most of them re-read the raw body).
 */
public class SettleUserDebt extends CommonResponse {
}
