package app.answer.ui

/**
 * Posted when a setting of the answer screen (text size, theme) changed.
 */
class SettingChangeEvent
