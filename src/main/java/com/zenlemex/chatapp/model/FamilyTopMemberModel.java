package com.zenlemex.chatapp.model;

/** One of a family's top members, carried by FamilyCreateResponse (nothing reads its fields). */
public class FamilyTopMemberModel {
}
