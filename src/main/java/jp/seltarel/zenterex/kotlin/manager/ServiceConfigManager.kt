package jp.seltarel.zenterex.kotlin.manager

/**
 * 서비스 홈 설정
 */
object ServiceConfigManager {
    /**
     * 새 슬롯의 다이얼로그 홀더를 홈에서 사용
     */
    @JvmStatic
    fun isDialogHolderEnabled(): Boolean = true
}
