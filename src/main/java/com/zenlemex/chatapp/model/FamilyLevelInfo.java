package com.zenlemex.chatapp.model;

/** A family's level, carried by FamilyCreateResponse (nothing reads its fields). */
public class FamilyLevelInfo {
}
