/*
 * Overrides two base theme defaults to return fixed hex color strings, background and title, which
 * are never null despite the annotations.
 */
package app.main.model;

import app.model3.ValueObject;

import theme.BaseTheme;

import org.jetbrains.annotations.Nullable;

public final class ThemeDefaults extends BaseTheme implements ValueObject {

    @Override
    @Nullable
    public String getDefaultBgColor() {
        return "#F2F2F2";
    }

    @Override
    @Nullable
    public String getDefaultTitleColor() {
        return "#222222";
    }
}
