/*
 * Adds no members and uses the base theme's behavior unchanged.
 */
package app.main.model;

import app.model3.ValueObject;

import theme.BaseTheme;

public final class DefaultTheme extends BaseTheme implements ValueObject {
}
