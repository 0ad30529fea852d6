package com.NorsaVex.Bean.DocumentModule;

/**
 * EventBus event: posting one makes an open document detail screen load its data again.
 */
public class DocumentDetailReload {
}
