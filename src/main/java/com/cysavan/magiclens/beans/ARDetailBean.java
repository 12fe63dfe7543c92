package com.cysavan.magiclens.beans;

/**
 * An element of "items" in the arcase detail response; the same item that ArCaseContent holds.
 */
public class ARDetailBean extends ArCaseContent.InstanceBean {
}
