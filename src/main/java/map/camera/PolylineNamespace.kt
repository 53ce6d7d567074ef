package map.camera

internal class PolylineNamespace
