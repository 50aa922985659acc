package com.example.taojinzi_seller.bitmap_handler;

import java.util.List;

/**
 * Empty hooks; a subclass overrides only the events it needs. Calls arrive on the thread of the
 * loader's handlers.
 */
public class ImageCallback {
       
       /**
        * This function will be called when all the Items got processed.
        * List items: set of items.
        */
       public void onListLoaded(List items) {
       }
       
       /** 
        * This function will be called for each Item whose download finished.
        * Object Item: specific item that finished.
        */
       public void onItemLoaded(Object Item){}
       
       /**
        * This function will be called when an Item could not be loaded.
        */
       public void onError(Throwable t, int task_id, String FileName){}
}
