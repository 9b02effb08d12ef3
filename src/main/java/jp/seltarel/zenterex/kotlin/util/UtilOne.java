package jp.seltarel.zenterex.kotlin.util;

public final class UtilOne {
}
