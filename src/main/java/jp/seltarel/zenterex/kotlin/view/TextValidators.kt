/*
 * Groups small text checks behind one validate(text) method, which ValidationBuilder runs in the
 * order the checks were added.
 */
package jp.seltarel.zenterex.kotlin.view

class TextValidators {
    interface TextValidator {
        fun validate(text:String): Boolean
    }

    class EmailValidator: TextValidator {
        override fun validate(text: String): Boolean {
            // Checks only that an @ appears somewhere in the text.
            return text.isNotEmpty() && text.contains("@")
        }
    }

    class MinLengthValidator(private val minLength: Int) : TextValidator {
        override fun validate(text: String): Boolean {
            // Empty text fails even when minLength is 0.
            return text.isNotEmpty() && text.length >= minLength
        }
    }

    class MaxLengthValidator(private val maxLength: Int) : TextValidator {
        override fun validate(text: String): Boolean {
            return text.isNotEmpty() && text.length <= maxLength
        }
    }

    class PasswordValidator(val password: String) : TextValidator {
        override fun validate(text: String): Boolean {
            // Exact, case-sensitive comparison with the password captured at construction.
            return text == password
        }
    }
}
