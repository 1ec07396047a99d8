-- Schema of the plug-in's database, run on first use.
CREATE TABLE IF NOT EXISTS tag (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255) NOT NULL
);
CREATE TABLE IF NOT EXISTS profile (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255) NOT NULL,
    user_name VARCHAR(255),
    password VARCHAR(1024),
    private_key VARCHAR(1024),
    keyphrase VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS host (
    id INT AUTO_INCREMENT PRIMARY KEY,
    address VARCHAR(255),
    port INT NOT NULL,
    host_type INT NOT NULL,
    tag_id INT NOT NULL DEFAULT 0,
    profile_id INT NOT NULL DEFAULT 0,
    proxy_id INT NOT NULL DEFAULT 0,
    remark VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS docker_registry (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(255) NOT NULL,
    url VARCHAR(1024),
    user_name VARCHAR(255),
    password VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS command_history (
    id INT AUTO_INCREMENT PRIMARY KEY,
    host_id INT NOT NULL DEFAULT 0,
    content VARCHAR(4096)
);
