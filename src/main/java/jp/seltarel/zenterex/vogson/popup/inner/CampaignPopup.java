/*
 * Campaign popup that adds nothing to the inherited PopupData fields.
 */
package jp.seltarel.zenterex.vogson.popup.inner;

import app.model3.ValueObject;

public class CampaignPopup extends PopupData implements ValueObject {
}
