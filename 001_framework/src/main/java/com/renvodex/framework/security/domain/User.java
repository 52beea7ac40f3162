package com.renvodex.framework.security.domain;

public class User {
}
