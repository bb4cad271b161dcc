/*
 * Declares no fields or methods, so every instance is interchangeable and carries no data of its
 * own.
 */
package com.zentevia.prizle.POJO;

public class CampaignDetailWinnerItem {
}
