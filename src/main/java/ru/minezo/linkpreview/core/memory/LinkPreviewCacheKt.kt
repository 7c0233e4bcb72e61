package ru.minezo.linkpreview.core.memory
