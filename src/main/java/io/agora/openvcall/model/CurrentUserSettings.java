package io.agora.openvcall.model;

public class CurrentUserSettings {
}
