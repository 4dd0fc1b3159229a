package com.dramelin.free.bean;

public class LoginByPhoneEntity {
}
