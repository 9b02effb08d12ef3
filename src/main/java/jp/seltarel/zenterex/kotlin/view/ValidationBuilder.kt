/*
 * Collects text validators through chained calls and runs them against the text given at
 * construction. It then calls onValid or onInvalid with the outcome. Validators run in the order
 * they were added, and checking stops at the first failure.
 */
package jp.seltarel.zenterex.kotlin.view

import android.widget.EditText

class ValidationBuilder(val initialText: String = "") {
    private var text = initialText
    private val validators : MutableList<TextValidators.TextValidator> = mutableListOf()
    private var onValid: (() -> Unit)? = null
    private var onInvalid: (() -> Unit)? = null
    private var valid = true

    fun setOnValid(callback: () -> Unit) : ValidationBuilder {
        onValid = callback
        return this
    }

    fun setOnInvalid(callback: () -> Unit) : ValidationBuilder {
        onInvalid = callback
        return this
    }

    fun requireLengthBetween8And16() : ValidationBuilder {
        // Both bounds are inclusive, so lengths from 8 through 16 pass.
        validators.add(TextValidators.MinLengthValidator(8))
        validators.add(TextValidators.MaxLengthValidator(16))
        return this
    }

    fun requirePasswordMatch(passwordView : EditText) : ValidationBuilder {
        // Copies the password field's text at this moment; later edits to that field are not seen.
        validators.add(TextValidators.PasswordValidator(passwordView.text.toString()))
        return this
    }

    fun requireEmail() : ValidationBuilder {
        validators.add(TextValidators.EmailValidator())
        return this
    }

    fun validate() : Boolean {
        for (element in validators) {
            if(!element.validate(text)) {
                this.valid = false
                break
            }
        }

        // With no validators added, the first call returns true and runs onValid.
        if(valid) {
            if (onValid != null) onValid?.invoke()
        } else {
            onInvalid?.invoke()
        }

        return valid
    }
}
