/*
 * A bottom-sheet style dialog lets the user pick a gender tendency and a genre tendency on two
 * three-position sliders and a product category on radio tabs. It keeps working copies of the
 * three values, seeded from the passed Data, and each slider or tab listener updates its copy and
 * bumps a counter in optionChangedCount. A slider change refreshes the title text, hides the
 * chosen tick and animates the thumb there while crossfading the left, right and default
 * backgrounds. Confirm hands a Data snapshot to onConfirmClicked without closing; dismiss reports
 * the counters to onDismiss right away and closes 200 ms later. On tablets the sheet is 432dp
 * wide, can't be dragged and closes on an outside tap; on phones it fills the window, slides in
 * and out, and closes on a pull-up release or a top tap.
 */
package jp.seltarel.zenterex.kotlin.dialog.service.home

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import app.ui.extension.setOnSafeClickListener
import home.GenderTendency
import home.GenreTendency
import home.ProductCategory
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.MyHomeSettingDialogBinding
import jp.seltarel.zenterex.databinding.MySettingSliderBinding
import jp.seltarel.zenterex.kotlin.util.ScreenSizeUtil
import jp.seltarel.zenterex.kotlin.view.PullUpFrameLayout
import jp.seltarel.zenterex.util.DisplayUtils
import jp.seltarel.zenterex.util.LogUtil

/**
 * 마이홈 맞춤설정
 *
 * 일반버전이랑 대형버전이 같은 view사용 중.
 */
internal class MyHomeSettingDialog(
    val activity: Activity,
    data: Data,
    private val onDismiss: (OptionChangedCount) -> Unit,
    private val onConfirmClicked: (Data) -> Unit,
    private val tablet: Boolean = ScreenSizeUtil(activity).isMediumOrLarger(),
    val optionChangedCount: OptionChangedCount = OptionChangedCount()
) : AppCompatDialog(activity, R.style.PopupThemeDarkBlack) {


    /**
     * Mutable counters, one per option, raised on every accepted change event, so moving a slider
     * away and back again counts twice; the same instance is passed to onDismiss.
     */
    data class OptionChangedCount(var genderChangedCount: Int = 0, var genreChangedCount: Int = 0, var categoryChangedCount: Int = 0)


    /**
     * Immutable snapshot of the three choices, built from the working values when confirm is
     * tapped.
     */
    data class Data(val genderType: GenderTendency, val genreType: GenreTendency, val categoryType: ProductCategory)

    /**
     * Inflated on first access; onCreate touches it first through setContentView, so every later
     * setup step sees the same views.
     */
    val binding by lazy { MyHomeSettingDialogBinding.inflate(layoutInflater) }

    /**
     * One animator per slider, so restarting the gender thumb never cancels a genre thumb still
     * moving.
     */
    private var genderAnimator: ValueAnimator? = null
    private var genreAnimator: ValueAnimator? = null

    /**
     * Working values seeded from data; only the listeners in this class change them.
     */
    var gender = data.genderType
        private set
    var genre = data.genreType
        private set
    var category = data.categoryType
        private set

    private fun setupPullUpCallback() {
        // Releasing the pull-up gesture goes through the animated dismiss path, so onDismiss runs
        // here too.
        binding.pullUpLayout.setCallback(object : PullUpFrameLayout.ReleaseListener{
            override fun onReleased() {
                // 다이얼로그 Dismiss
                dismiss()
            }
        })
    }

    private fun setupGenderSlider() {
        // 배경
        binding.genderSlider.backgroundLeft.setBackgroundResource(R.drawable.gradient_bg_my_home_gender_male)
        binding.genderSlider.backgroundRight.setBackgroundResource(R.drawable.gradient_bg_my_home_gender_female)

        // 슬라이더
        val slider = binding.genderSlider.slider
        // The value is set before the listener is added, so the starting position isn't counted as
        // a change.
        slider.value = gender.value
        updateGenderUi()
        // 성별 값 변경하는 리스너 (Slider)
        slider.addOnChangeListener { _, value, _ ->
            gender = GenderTendency.entries.firstOrNull { it.value == value } ?: return@addOnChangeListener
            updateGenderUi()
            optionChangedCount.genderChangedCount++
        }
    }

    private fun setupGenreSlider() {
        // 배경
        binding.genreSlider.backgroundLeft.setBackgroundResource(R.drawable.gradient_bg_my_home_genre_fantasy)
        binding.genreSlider.backgroundRight.setBackgroundResource(R.drawable.gradient_bg_my_home_genre_real)

        // 슬라이더 - 값 바인딩
        val slider = binding.genreSlider.slider
        // Set before the listener exists, as with the gender slider, so the seed value doesn't
        // raise genreChangedCount.
        slider.value = genre.value
        updateGenreUi()

        // 장르 값 변경하는 리스너 (Slider)
        slider.addOnChangeListener { _, value, _ ->
            genre = GenreTendency.entries.firstOrNull { it.value == value } ?: return@addOnChangeListener
            updateGenreUi()
            optionChangedCount.genreChangedCount++
        }
    }

    /** 닫기 버튼 및 확인 버튼 클릭 처리 */
    private fun bindClickListeners() {
        /** 닫기 버튼 */
        binding.closeBtn.setOnSafeClickListener {
            dismiss()
        }

        /** 확인 버튼 */
        binding.confirmBtn.setOnSafeClickListener {
            // The dialog stays open after confirm; the caller decides whether to dismiss it.
            onConfirmClicked.invoke(Data(gender, genre, category))
        }
    }

    /** 전체 / 만화 / 스마트툰 / 노벨 tab UI 초기화 */
    private fun setupCategoryTabs() {
        // 초기 선택값 설정
        when (category) {
            // Checked before the group listener is attached, so the initial tab doesn't raise
            // categoryChangedCount.
            ProductCategory.ALL -> binding.categoryAll.isChecked = true
            ProductCategory.COMIC -> binding.categoryManga.isChecked = true
            ProductCategory.SMARTOON -> binding.categorySmartoon.isChecked = true
            ProductCategory.NOVEL -> binding.categoryNovel.isChecked = true
        }

        // 탭 선택 변경 리스너
        binding.categoryGroup.setOnCheckedChangeListener { _, checkedId ->
            onCategoryChecked(checkedId)
        }
    }

    /** 카테고리 선택 변경 시 처리 */
    private fun onCategoryChecked(checkedId: Int) {
        // Any id other than the four tabs, such as when the group is cleared, returns early,
        // keeping the old category and count.
        category = when (checkedId) {
            binding.categoryAll.id -> ProductCategory.ALL
            binding.categoryManga.id -> ProductCategory.COMIC
            binding.categorySmartoon.id -> ProductCategory.SMARTOON
            binding.categoryNovel.id -> ProductCategory.NOVEL
            else -> return // 선택되지 않은 경우
        }
        // 카테고리 변경 횟수 증가
        optionChangedCount.categoryChangedCount++
    }


    /** 장르 UI (title + thumb) 갱신 */
    private fun updateGenreUi() {
        // The title updates first; if it throws, the thumb and ticks are not updated, and the
        // error is only logged.
        try {
            updateGenreTitle()
            updateGenreSelection()
        }catch (e:Exception){
            LogUtil.log(e)
        }
    }


    /** 성별 UI (title + thumb) 갱신 */
    private fun updateGenderUi() {
        try {
            updateGenderTitle()
            updateGenderSelection()
        }catch (e: Exception) {
            LogUtil.log(e)
        }
    }


    /** 성별 thumb 이동 및 탭 배경 갱신 */
    private fun updateGenderSelection() {
        val slider = binding.genderSlider

        // ALL sits on the center tick, MALE on the left (male gradient) and FEMALE on the right
        // (female gradient).
        val targetTick = when (gender) {
            GenderTendency.ALL -> slider.centerTick
            GenderTendency.MALE -> slider.leftTick
            GenderTendency.FEMALE -> slider.rightTick
        }

        // The ticks are toggled before the thumb moves, so the thumb's destination is already
        // hidden as it arrives.
        hideOtherTicks(slider, targetTick)
        animateThumb(slider, targetTick)
    }

    /** 장르 thumb 이동 및 탭 배경 갱신 */
    private fun updateGenreSelection() {
        val slider = binding.genreSlider

        // ALL is the center, FANTASY the left (fantasy gradient) and REAL the right (real
        // gradient).
        val targetTick = when (genre) {
            GenreTendency.ALL -> slider.centerTick
            GenreTendency.FANTASY -> slider.leftTick
            GenreTendency.REAL -> slider.rightTick
        }

        hideOtherTicks(slider, targetTick)
        animateThumb(slider, targetTick)
    }

    /** 장르 타이틀 갱신 */
    private fun updateGenreTitle() {
        binding.currentGenreTxt.setText(
            when (genre) {
                GenreTendency.ALL -> R.string.my_home_setting_dialog_genre_title
                GenreTendency.FANTASY -> R.string.my_home_setting_dialog_genre_fantasy
                GenreTendency.REAL -> R.string.my_home_setting_dialog_genre_real
            }
        )
    }

    /** 성별 타이틀 갱신 */
    private fun updateGenderTitle() {
        binding.currentGenderTxt.setText(
            when (gender) {
                GenderTendency.ALL -> R.string.my_home_setting_dialog_gender_title
                GenderTendency.MALE -> R.string.my_home_setting_dialog_gender_male
                GenderTendency.FEMALE -> R.string.my_home_setting_dialog_gender_female
            }
        )
    }

    /** 슬라이더 바의 thumb을 특정 tick 위치로 애니메이션 이동 */
    private fun animateThumb(slider: MySettingSliderBinding, targetTick: View) {
        // 아직 레이아웃 안그려졌을 때
        if (binding.root.width == 0) {
            // A root width of 0 means no layout pass has run and all x values are still 0, so the
            // backgrounds are set directly and placement waits until after layout via post.
            slider.thumb.visibility = View.INVISIBLE
            updateTickAlpha(slider, targetTick)
            binding.root.post {
                showThumbAt(slider, targetTick)
            }
            return
        }

        // Binding equality picks the animator field; any binding other than genderSlider uses the
        // genre animator.
        if(slider == binding.genderSlider){
            // The running animation is cancelled first so two animators never write translationX
            // at once.
            genderAnimator?.cancel()
            genderAnimator = createThumbAnimator(slider, targetTick)
            genderAnimator?.start()
        }else{
            genreAnimator?.cancel()
            genreAnimator = createThumbAnimator(slider, targetTick)
            genreAnimator?.start()
        }


    }

    /** 레이아웃 준비 완료 시 즉시 이동 (애니메이션 없이) */
    private fun showThumbAt(slider: MySettingSliderBinding, targetTick: View) {
        slider.thumb.visibility = View.VISIBLE
        moveThumb(slider, targetTick)
    }

    /** 선택된 tick은 숨기고 나머지 tick은 표시 */
    private fun hideOtherTicks(slider: MySettingSliderBinding, targetTick : View ) {
        // 선택된 틱만 숨김
        val ticks = arrayOf(slider.leftTick, slider.rightTick, slider.centerTick)
        for (t in ticks) {
            t.visibility = if (t.id == targetTick.id) View.INVISIBLE else View.VISIBLE
        }
    }

    /** Thumb 이동 애니메이션 생성 */
    private fun createThumbAnimator(slider: MySettingSliderBinding, targetTick : View): ValueAnimator {
        // Tick centers in the parent's coordinates; they stay fixed while only the thumb's
        // translation changes.
        val centerTickX = slider.centerTick.x + slider.centerTick.width / 2
        val leftTickX = slider.leftTick.x + slider.leftTick.width / 2
        val rightTickX = slider.rightTick.x + slider.rightTick.width / 2

        // Starts at the thumb's live center minus the center tick's center and ends at the target
        // tick's x minus the center tick's x, the same translation moveThumb sets instantly.
        val anim = ValueAnimator.ofFloat(
            (slider.thumb.x - centerTickX) + (slider.thumb.width / 2),
            (targetTick.x - slider.centerTick.x)
        )
        anim.duration = 100
        anim.addUpdateListener { animation ->
            try {

                val value = animation.animatedValue as Float
                slider.thumb.translationX = value

                // x already includes translationX, so this is the thumb's current center on each
                // frame.
                val thumbCenterX = slider.thumb.x + slider.thumb.width / 2

                /** Alpha 계산 */
                val leftAlpha = when {
                    // Left alpha grows as the thumb moves left of center; for example, with the
                    // center at 200, left at 50 and thumb center 125, (200-125)/(200-50) gives
                    // 0.5.
                    thumbCenterX < 0 -> 1f
                    centerTickX > thumbCenterX -> {
                        val fraction = (centerTickX - thumbCenterX) / (centerTickX - leftTickX)
                        fraction.coerceIn(0f, 1f) // 0~1 사이로 제한
                    }
                    else -> 0f
                }

                // Right alpha mirrors the left side: it is the distance past center over the
                // center-to-right gap, clamped to 0..1.
                val rightAlpha = when {
                    centerTickX < thumbCenterX -> {
                        val fraction =
                            (thumbCenterX - centerTickX) / (rightTickX - centerTickX)
                        fraction.coerceIn(0f, 1f) // 0~1 사이로 제한
                    }
                    else -> 0f
                }
                // The default background takes what the stronger side leaves, so in the example
                // above it is 1 - 0.5 = 0.5.
                val defaultAlpha = 1 - kotlin.math.max(rightAlpha, leftAlpha)

                // 투명도 반영
                slider.backgroundRight.alpha = rightAlpha
                slider.backgroundLeft.alpha = leftAlpha
                slider.backgroundDefault.alpha = defaultAlpha

            }catch (e: Exception){
                LogUtil.log(e)
            }
        }
        return anim
    }

    /** thumb을 tick 위치로 즉시 이동 */
    private fun moveThumb(slider: MySettingSliderBinding, targetTick: View) {
        // No animation, used once layout is ready, and followed by the matching end-state alphas.
        slider.thumb.translationX =
            (targetTick.x - slider.centerTick.x)

        updateTickAlpha(slider, targetTick)
    }



    /** 현재 선택된 틱에 따라 슬라이더 배경 투명도/알파 설정 */
    private fun updateTickAlpha(slider: MySettingSliderBinding, tick : View) {
        // A View is matched by reference; anything that isn't the left or right tick, the center
        // included, shows only the default background.
        when (tick) {
            slider.leftTick -> {
                slider.backgroundRight.alpha = 0f
                slider.backgroundLeft.alpha = 1f
                slider.backgroundDefault.alpha = 0f
            }

            slider.rightTick -> {
                slider.backgroundRight.alpha = 1f
                slider.backgroundLeft.alpha = 0f
                slider.backgroundDefault.alpha = 0f
            }

            else -> {
                slider.backgroundRight.alpha = 0f
                slider.backgroundLeft.alpha = 0f
                slider.backgroundDefault.alpha = 1f
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Setup failures are logged rather than thrown, so the dialog can still appear half
        // configured.
        try {
            // 풀업 콜백
            setupPullUpCallback()
            // 성별 슬라이더
            setupGenderSlider()
            // 장르 슬라이더
            setupGenreSlider()
            // 카테고리 탭
            setupCategoryTabs()
            // 클릭 리스너 묶기
            bindClickListeners()

            // 대형버전이랑 일반버전 차이 점
            // 핸들바, 배경, 드래그, 클릭시 dismiss (상단 or 외부)
            binding.homeIndicator.visibility = if(tablet) View.GONE else View.VISIBLE
            // The home indicator and top tap area exist only on phones.
            binding.topSpaceView.visibility = if(tablet) View.GONE else View.VISIBLE

            val bgId = if(tablet) R.drawable.shape_box_my_home_setting_bg_tablet else R.drawable.shape_box_my_home_setting_bg
            binding.contentLayout.background = ContextCompat.getDrawable(context, bgId)


            // Drag to dismiss is turned off on tablets.
            binding.pullUpLayout.setDragEnabled(!tablet)

            if(tablet){
                // 외부 클릭시 닫힘
                binding.outer.setOnSafeClickListener {
                    dismiss()
                }
                // 대형버전 다이얼로그 폭 조정 (일반 버전 다이얼로그는 화면에 꽉차게)
                binding.pullUpLayout.layoutParams = binding.pullUpLayout.layoutParams.apply {
                    // The 432 dp width is converted to pixels; phones keep full width instead.
                    width = DisplayUtils.intDpToPixels(432)
                }
            }else{
                // 상단 클릭시 dismiss
                binding.topSpaceView.setOnSafeClickListener {
                    dismiss()
                }
                // -1 is MATCH_PARENT, so on phones the window fills the screen both ways.
                window?.setLayout(-1, -1)
            }

        } catch (e: Exception) {
            LogUtil.log(e)
        }
    }


    override fun show() {
        try {
            // The first super.show runs onCreate, so pullUpLayout is bound before the slide-down
            // starts.
            super.show()
            val showAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_window_slide_down)
            if(!tablet){
                binding.pullUpLayout.startAnimation(showAnimation)
            }
        }catch (E: java.lang.Exception) {
            LogUtil.log(E)
        }
    }

    override fun dismiss() {
        try {
            // The slide-up is loaded on every device but started only on phones, and onDismiss
            // gets the counters before the window closes.
            val animation = AnimationUtils.loadAnimation(context, R.anim.popup_window_slide_up)
            if(!tablet){
                binding.pullUpLayout.startAnimation(animation)
            }

            // dismiss 전에 callback function 수행해줍니다( onDismiss )
            onDismiss(optionChangedCount)

            // 200 ms 후 dialog dismiss를 진행 합니다. ( 애니메이션 동작 때문에 금방 dismiss하면 애니메이션 안보임 )
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    // The 200 ms delay lets the slide-up play; each call to dismiss posts its own
                    // delayed close and invokes onDismiss again.
                    try{
                        super.dismiss()
                    } catch (e: java.lang.Exception) {
                        LogUtil.log(e)
                    }
                }, 200
            )
        } catch (e: java.lang.Exception) {
            LogUtil.log(e)
            // If anything before the post throws, the dialog closes at once, and onDismiss may not
            // have been called.
            dismissWithoutAnimation()
        }
    }

    /**
     * Closes immediately, with no animation and no onDismiss callback.
     */
    fun dismissWithoutAnimation() {
        try {
            super.dismiss()
        } catch (e: java.lang.Exception) {
            LogUtil.log(e)
        }
    }
}
