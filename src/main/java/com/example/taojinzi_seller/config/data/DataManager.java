package com.example.taojinzi_seller.config.data;

/**
 * Type of RecommendPersonActivity's dataManager field, which nothing reads or writes.
 */
public class DataManager {
}
