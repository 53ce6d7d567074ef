package ru.altavan.app.utils
