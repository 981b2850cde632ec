package com.galdania.superapp.bean;

/**
 * Head of a pushed message; no field of it is read.
 */
public class RecHead {
}
