/*
 * Shows the confirmation screen after a forgot-password, registration or email-change mail has
 * been sent. onAppReady reads the intent extras into the fields. For registration and email change
 * it also saves the email and password through GoogleOneTapHelper. onPreCreate then inflates the
 * layout and fills it from the string resources of the chosen enum value. setupViews reads
 * lateinit fields that only readIntentExtras assigns, so onAppReady must run before onPreCreate.
 */
package jp.seltarel.zenterex.kotlin.activity.account

import android.os.Bundle
import android.view.View
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.AccountEmailSendCompleteBinding
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.util.LogUtil

/**
 * 이메일 발송 완료 화면
 *
 *   - txt_email_sent_message : 타입별 타이틀
 *   - txt_email              : 수신 이메일 주소
 *   - txt_description        : 타입별 설명
 *   - txt_time_description   : 만료 시간 안내 (비어있으면 GONE)
 *   - btn_ok                 : 확인 버튼 → finish()
 *
 * REGISTER_EMAIL / CHANGE_EMAIL 완료 시 자격증명 저장
 */
class AccountEmailSendCompleteActivity : BaseActivity() {

    /** 완료 화면 분기 타입 */
    enum class SendCompleteType(
        val titleRes: Int,
        val descriptionRes: Int,
        val timeDescriptionRes: Int
    ) {
        /**
         * Zero means no resource; setupViews tests each id for zero and shows empty text instead
         * of calling getString.
         */
        UNKNOWN(0, 0, 0),
        FORGOT_PASSWORD(
            R.string.account_email_forgot_email_sent,
            R.string.account_email_forgot_email_sent_description,
            R.string.account_email_forgot_email_time_description
        ),
        REGISTER_EMAIL(
            R.string.account_email_register_email_sent,
            R.string.account_email_register_email_sent_description,
            R.string.account_email_register_email_time_description
        ),
        CHANGE_EMAIL(
            R.string.account_email_change_email_sent,
            R.string.account_email_change_email_sent_description,
            R.string.account_email_change_email_time_description
        )
    }

    /**
     * Assigned in onPreCreate and used by setupViews.
     */
    private lateinit var binding: AccountEmailSendCompleteBinding

    // Intent에서 읽어오는 값들
    private lateinit var mType: SendCompleteType
    /**
     * Never null after readIntentExtras: a missing extra becomes an empty string.
     */
    private lateinit var mEmail: String
    private lateinit var mPassword: String
    private lateinit var mExpiredPeriod: String

    // ────────────────────────────────────────────────────────
    //  초기화
    // ────────────────────────────────────────────────────────

    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("AccountEmailSendCompleteActivity - initObject")

        // Must run before saveCredentialsForSmartLock, which reads mType, mEmail and mPassword.
        readIntentExtras()
        // 회원가입 · 이메일 변경 완료 시 자격증명 저장
        saveCredentialsForSmartLock()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        LogUtil.log("AccountEmailSendCompleteActivity - initUI")

        binding = AccountEmailSendCompleteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.log("AccountEmailSendCompleteActivity - onCreate")
    }

    // ────────────────────────────────────────────────────────
    //  Intent 값 읽기
    // ────────────────────────────────────────────────────────

    private fun readIntentExtras() {
        mEmail         = intent.getStringExtra(IntentManager.accountEmailAddress) ?: ""
        mPassword      = intent.getStringExtra(IntentManager.accountPassword) ?: ""
        mExpiredPeriod = intent.getStringExtra(IntentManager.accountEmailExpiredPeriod) ?: ""

        // Enum 직렬화 타입으로 넘김
        val rawType = intent.getSerializableExtra(IntentManager.accountSentCompleteType)
        // The safe cast turns a missing extra or a value of any other type into UNKNOWN instead of
        // throwing.
        mType = rawType as? SendCompleteType ?: SendCompleteType.UNKNOWN
    }

    // ────────────────────────────────────────────────────────
    //  화면 구성
    // ────────────────────────────────────────────────────────

    private fun setupViews() {
        // 이메일 주소 표시
        binding.txtEmail.text = mEmail

        // 타입에 따라 타이틀 / 설명 / 시간 안내 텍스트 설정
        binding.txtEmailSentMessage.text = if (mType.titleRes != 0) getString(mType.titleRes) else ""
        binding.txtDescription.text      = if (mType.descriptionRes != 0) getString(mType.descriptionRes) else ""

        // With FORGOT_PASSWORD and period "24", the period is formatted into the forgot-password
        // time text; with UNKNOWN, the text is empty but the view stays visible.
        if (mExpiredPeriod.isNotEmpty()) {
            val timeText = if (mType.timeDescriptionRes != 0) getString(mType.timeDescriptionRes) else ""
            binding.txtTimeDescription.text = String.format(timeText, mExpiredPeriod)
        } else {
            // An empty period hides the line completely instead of showing a template with nothing
            // filled in.
            binding.txtTimeDescription.visibility = View.GONE
        }

        // 확인 버튼 → 화면 종료
        binding.btnOk.setOnClickListener { finish() }
    }

    // ────────────────────────────────────────────────────────
    //  자격증명 저장
    // ────────────────────────────────────────────────────────

    private fun saveCredentialsForSmartLock() {
        // Only REGISTER_EMAIL and CHANGE_EMAIL save credentials; FORGOT_PASSWORD and UNKNOWN do
        // nothing.
        when (mType) {
            SendCompleteType.REGISTER_EMAIL,
            SendCompleteType.CHANGE_EMAIL -> {
                // A missing password extra becomes an empty string here, so nothing is saved.
                if (mPassword.isNotBlank()) {
                    // Passes the plain password taken from the intent, not the encrypted form sent
                    // at registration.
                    GoogleOneTapHelper.savePassword(
                        this,
                        mEmail,
                        mPassword
                    )
                }
            }
            else -> {}
        }
    }
}
