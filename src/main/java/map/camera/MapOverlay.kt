package map.camera

/**
 * Объект на карте, клик по которому передаётся в обработчик рендерера.
 */
interface MapOverlay {
}
